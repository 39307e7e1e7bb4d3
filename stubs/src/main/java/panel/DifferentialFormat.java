// Stand-in for the library type passed to panel.SheetView, under the name the code gives it.
package panel;

public class DifferentialFormat {
}
