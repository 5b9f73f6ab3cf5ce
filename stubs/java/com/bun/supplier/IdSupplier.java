// A stand-in for the MSA device-id SDK's IdSupplier, used only so the project runs.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
