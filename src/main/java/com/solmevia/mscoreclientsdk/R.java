package com.solmevia.mscoreclientsdk;

public final class R {

  private R() {}
}
