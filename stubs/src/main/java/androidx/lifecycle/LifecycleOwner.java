// Stand-in for androidx.lifecycle.LifecycleOwner (the code only passes owners around).
package androidx.lifecycle;

public interface LifecycleOwner {
}
