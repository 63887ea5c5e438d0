/*
 * Exception that carries a FileErrorKind describing a failure.
 */
package unnamed;

public final class FailureException extends Exception {
  public FailureException(FileErrorKind failure) {
    super();
    this.failure = failure;
  }

  public final FileErrorKind failure;
}
