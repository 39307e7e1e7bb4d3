// Stand-in for androidx.fragment.app.FragmentTransaction: a batch of add / replace / attach /
// detach operations that the FragmentManager runs when committed.
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Offers only add, replace, attach and detach, with no remove, show, hide or back stack, and never
 * rejects a commit made after state is saved, as the library's commit does.
 */
public class FragmentTransaction {
	private static final int OP_ADD = 1;
	private static final int OP_REPLACE = 2;
	private static final int OP_DETACH = 6;
	private static final int OP_ATTACH = 7;

	private static final class Op {
		final int cmd;
		final Fragment fragment;
		final int containerId;
		final String tag;

		Op(int cmd, Fragment fragment, int containerId, String tag) {
			this.cmd = cmd;
			this.fragment = fragment;
			this.containerId = containerId;
			this.tag = tag;
		}
	}

	private final FragmentManager manager;
	private final ArrayList<Op> ops = new ArrayList<>();
	private boolean committed;

	FragmentTransaction(FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		return add(containerViewId, fragment, null);
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		// The library throws when a fragment's tag or container changes; here the new values just
		// overwrite the old ones.
		ops.add(new Op(OP_ADD, fragment, containerViewId, tag));
		return this;
	}

	/**
	 * Removes the fragments of this container, then adds this one to it.
	 */
	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		if (containerViewId == 0) {
			throw new IllegalArgumentException("Must use non-zero containerViewId");
		}
		ops.add(new Op(OP_REPLACE, fragment, containerViewId, null));
		return this;
	}

	/**
	 * Takes the fragment's view down; the fragment stays in the manager, to be attached again.
	 */
	public FragmentTransaction detach(Fragment fragment) {
		if (fragment.mFragmentManager != null && fragment.mFragmentManager != manager) {
			throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment + " is already attached to a FragmentManager.");
		}
		ops.add(new Op(OP_DETACH, fragment, 0, null));
		return this;
	}

	public FragmentTransaction attach(Fragment fragment) {
		ops.add(new Op(OP_ATTACH, fragment, 0, null));
		return this;
	}

	/**
	 * Runs the operations on the main thread's next turn.
	 */
	public int commit() {
		markCommitted();
		manager.enqueue(this);
		return -1;
	}

	public void commitNow() {
		markCommitted();
		execute();
	}

	public void commitNowAllowingStateLoss() {
		commitNow();
	}

	private void markCommitted() {
		if (committed) {
			throw new IllegalStateException("commit already called");
		}
		committed = true;
	}

	void execute() {
		for (Op op : ops) {
			switch (op.cmd) {
				case OP_ADD:
					manager.addFragment(op.fragment, op.containerId, op.tag);
					break;
				case OP_REPLACE:
					for (Fragment old : new ArrayList<>(manager.active)) {
						if (old != op.fragment && old.mAdded && old.mContainerId == op.containerId) {
							manager.removeFragment(old);
						}
					}
					manager.addFragment(op.fragment, op.containerId, op.tag);
					break;
				case OP_DETACH:
					manager.setDetached(op.fragment, true);
					break;
				case OP_ATTACH:
					manager.setDetached(op.fragment, false);
					break;
			}
		}
	}
}
