package nl.wellaria.qualityofservice;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
}
