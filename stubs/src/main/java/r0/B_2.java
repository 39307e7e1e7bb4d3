// Stand-in for a Play-services state transition (shrunk name B_2).
package r0;

/**
 * A step that runs only while the manager is still in the state it was made for.
 */
public abstract class B_2 {
	public final z_2 a;

	public B_2(z_2 state) {
		this.a = state;
	}

	public abstract void a();
}
