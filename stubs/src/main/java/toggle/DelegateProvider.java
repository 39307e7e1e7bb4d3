// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle.DelegateProvider, under the name the code gives it.
package toggle;

public interface DelegateProvider {
	ToggleDelegate getDrawerToggleDelegate();
}
