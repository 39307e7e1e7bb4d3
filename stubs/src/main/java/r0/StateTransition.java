// Stand-in for a Play-services state transition.
package r0;

/**
 * A step that runs only while the manager is still in the state it was made for.
 */
public abstract class StateTransition {
	public final ClientState state;

	public StateTransition(ClientState state) {
		this.state = state;
	}

	public abstract void run();
}
