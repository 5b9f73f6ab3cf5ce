// A stand-in for the MSA device-id SDK's IIdentifierListener, used only so the project runs.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
