// Stand-in for ksoap2-android's SoapEnvelope: holds the outgoing and incoming SOAP body.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1 envelope (http://schemas.xmlsoap.org/soap/envelope/), the only one written. */
    public static final int VER10 = 100;

    /** The reply body's first element (a SoapObject) after a successful call. */
    public Object bodyIn;
    /** The request: a SoapObject naming the method and its parameters. */
    public Object bodyOut;

    /**
     * Ignores version, unlike ksoap2, which picks its namespaces from it.
     */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
