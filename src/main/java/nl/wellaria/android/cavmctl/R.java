package nl.wellaria.android.cavmctl;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
}
