// Stand-in for the MSA OAID SDK's IdSupplier (closed SDK, not served): the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
