package unnamed;

public interface RegistryOwner extends androidx.savedstate.SavedStateRegistryOwner {}
