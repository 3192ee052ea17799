package unnamed;

public interface FactoryOwner extends androidx.lifecycle.HasDefaultViewModelProviderFactory {}
