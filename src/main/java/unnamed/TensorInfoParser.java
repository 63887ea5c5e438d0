package unnamed;

import ai.onnxruntime.TensorInfo;

import java.util.function.Function;

/** Maps a string to a {@link TensorInfo}. */
public final class TensorInfoParser implements Function {

  @Override
  public Object apply(Object value) {
    return TensorInfo.a((String) value);
  }
}
