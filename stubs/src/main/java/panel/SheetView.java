// Stand-in for a library callback interface that SharedLoaderFactory implements, under the name the code gives it.
package panel;

public interface SheetView {
	boolean canHandle(DifferentialFormat target);

	void onStarted(DifferentialFormat target, boolean isOver);
}
