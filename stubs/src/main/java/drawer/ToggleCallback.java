// Stand-in for androidx.drawerlayout.widget.DrawerLayout.DrawerListener, under the name the code gives it.
package drawer;

public interface ToggleCallback {
}
