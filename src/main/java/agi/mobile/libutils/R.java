package agi.mobile.libutils;

public final class R {
    private R() { }
}
