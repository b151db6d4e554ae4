// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not served): a small working
// fragment stack on the support FragmentManager. This class only answers the builder chain that
// MainApplication calls (builder().stackViewMode(mode).debug(debug).install()); the stand-in has
// no stack view and no debug mode, so the settings change nothing.
package me.yokeyword.fragmentation;

public class Fragmentation {

    /** The builder of the settings. */
    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {

        /** Stack view mode. */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        /** Debug flag. */
        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        /** Installs the settings. */
        public void install() {
        }
    }
}
