package unnamed;

public interface UseCaseFactory {
    Callable2 createUseCase(PermissionRequest2 config);
}
