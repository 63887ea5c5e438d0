// Stand-in for ML Kit's RemoteModel (com.google.mlkit:common, not served): a model the app would
// download from the cloud, named for the backend, with its type and (when known) its hash.
package com.google.mlkit.common.model;

import com.google.mlkit.common.sdkinternal.ModelType;

public class RemoteModel {
    private final String modelName;
    private final ModelType modelType;
    private final String modelHash;

    public RemoteModel(String modelName, ModelType modelType, String modelHash) {
        this.modelName = modelName;
        this.modelType = modelType;
        this.modelHash = modelHash;
    }

    public String getModelNameForBackend() {
        return modelName;
    }

    public ModelType getModelType() {
        return modelType;
    }

    public String getModelHash() {
        return modelHash;
    }
}
