package MiveRo;

public enum ProviderOption {
	DeleteOptimizationBehavior, SupportDeleteAll, BatchOperationMode, BatchSize
}
