/*
 * Holds a VideoProcessorFactory and, when initialize runs, builds a class loaded by name around it
 * and calls initialize on the result.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class VideoGraphFactoryHolder {

    public final VideoProcessorFactory factoryHolder;

    public final void initialize() {
        VideoGraphFactoryHolder mVideoFrameProcessorFactory = null;

        // Any failure to find, construct or cast the loaded class is rethrown as
        // IllegalStateException with the cause attached.
        try {
            Class clazz = Class.forName("androidx.media3.effect.SingleInputVideoGraph$Factory");
            Constructor constructor = clazz.getConstructor(VideoProcessorFactory.class);

            Object newInst = constructor.newInstance(factoryHolder);

            mVideoFrameProcessorFactory = (VideoGraphFactoryHolder) newInst;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mVideoFrameProcessorFactory.initialize();
    }

    public VideoGraphFactoryHolder() {
        super();
        factoryHolder = new VideoProcessorFactory();
    }

}
