package app.norvator.tv.norvator.ds.models.owner

enum class SpecificOwners(val ownerName: String) {
    VOYO("voyo") {
        override val marketUrl: String
            get() = "market://details?id=net.cme.voyo.ro"
    },
    ANTENA("antena") {
        override val marketUrl: String
            get() = "market://details?id=ro.antenaplay.app"
    },
    KOOLNET("koolnet") {
        override val marketUrl: String
            get() = ""
    };

    /**
     * Every constant must override this getter, which is evaluated on each access.
     */
    abstract val marketUrl: String
}
