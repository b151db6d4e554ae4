// Stand-in for me.yokeyword.fragmentation.anim.FragmentAnimator (Fragmentation library, not served).
// The app only passes it around as a type; the stand-in stack has no transition animations.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
