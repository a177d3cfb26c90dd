package com.jalvazo.apiclient;

public final class R {

  private R() {
  }
}
