// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not served): a small working
// fragment stack on the support FragmentManager. This class only answers the builder chain that
// MainApplication calls (Fragmentation.e().a(mode).a(debug).a()); the stand-in has no stack view
// and no debug mode, so the settings change nothing.
package me.yokeyword.fragmentation;

public class Fragmentation {

    /** The builder of the settings. */
    public static FragmentationBuilder e() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {

        /** Stack view mode. */
        public FragmentationBuilder a(int mode) {
            return this;
        }

        /** Debug flag. */
        public FragmentationBuilder a(boolean debug) {
            return this;
        }

        /** Installs the settings. */
        public void a() {
        }
    }
}
