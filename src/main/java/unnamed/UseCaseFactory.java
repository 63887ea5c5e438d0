package unnamed;

public interface UseCaseFactory {
    Task2 createUseCase(PermissionRequest2 config);
}
