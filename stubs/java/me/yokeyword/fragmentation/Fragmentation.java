// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not served): a small working
// fragment stack on the support FragmentManager. This class only keeps the settings of the builder
// chain that MainApplication calls (Fragmentation.e().a(mode).a(debug).a()).
package me.yokeyword.fragmentation;

public class Fragmentation {
    private static Fragmentation instance;

    private final int stackViewMode;
    private final boolean debug;

    Fragmentation(FragmentationBuilder builder) {
        this.stackViewMode = builder.stackViewMode;
        this.debug = builder.debug;
    }

    /** The builder of the settings. */
    public static FragmentationBuilder e() {
        return new FragmentationBuilder();
    }

    public static class FragmentationBuilder {
        int stackViewMode;
        boolean debug;

        /** Stack view mode. */
        public FragmentationBuilder a(int mode) {
            this.stackViewMode = mode;
            return this;
        }

        /** Debug flag. */
        public FragmentationBuilder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Installs the settings. */
        public Fragmentation a() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
