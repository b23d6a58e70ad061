// Stand-in for ksoap2-android's SoapSerializationEnvelope: adds the .NET flag to SoapEnvelope.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True for .NET services: parameters are written in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        // Unlike ksoap2, registers no default type mappings.
        super(version);
    }
}
