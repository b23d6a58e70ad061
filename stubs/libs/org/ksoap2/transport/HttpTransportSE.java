// Stand-in for ksoap2-android's HttpTransportSE: a small SOAP 1.1 client over HttpURLConnection.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * POSTs envelope.bodyOut as a SOAP 1.1 request and sets envelope.bodyIn to the reply body's
     * first element. An HTTP error or a SOAP fault throws an IOException and leaves bodyIn alone.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        boolean dotNet = envelope instanceof SoapSerializationEnvelope
                && ((SoapSerializationEnvelope) envelope).dotNet;
        byte[] request = buildRequest((SoapObject) envelope.bodyOut, dotNet).getBytes("UTF-8");

        // No timeout is set, so connect and read may wait forever; ksoap2 gives the connection its
        // default timeout.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Adds quotes, and sends a null action as a quoted null; ksoap2 sends the action as
            // given and a null one as empty quotes.
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                envelope.bodyIn = parseReply(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String buildRequest(SoapObject method, boolean dotNet) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV_NS).append("\"><soap:Body>");
        sb.append("<n0:").append(method.getName())
                .append(" xmlns:n0=\"").append(escape(method.getNamespace())).append("\">");
        String prefix = dotNet ? "n0:" : "";
        for (int i = 0; i < method.getPropertyCount(); i++) {
            Object value = method.getProperty(i);
            String tag = prefix + method.getPropertyName(i);
            // No type is written, unlike ksoap2, which adds an xsi:type attribute unless types are
            // implicit.
            sb.append('<').append(tag).append('>');
            // A null value becomes an empty element; ksoap2 marks it with a null attribute
            // instead.
            if (value != null) {
                sb.append(escape(value.toString()));
            }
            sb.append("</").append(tag).append('>');
        }
        sb.append("</n0:").append(method.getName()).append('>');
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reads Envelope/Body/first element into a SoapObject whose properties are its children's texts. */
    private static SoapObject parseReply(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        int bodyDepth = -1;
        for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev != XmlPullParser.START_TAG) {
                continue;
            }
            if (bodyDepth < 0) {
                if ("Body".equals(p.getName()) && ENV_NS.equals(p.getNamespace())) {
                    bodyDepth = p.getDepth();
                }
                continue;
            }
            // first element inside soap:Body
            if ("Fault".equals(p.getName()) && ENV_NS.equals(p.getNamespace())) {
                // Throws where ksoap2 would store a SoapFault in bodyIn.
                throw new IOException("SOAP fault: " + faultString(p));
            }
            SoapObject result = new SoapObject(p.getNamespace(), p.getName());
            int depth = p.getDepth();
            while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (ev == XmlPullParser.END_TAG && p.getDepth() == depth) {
                    return result;
                }
                if (ev == XmlPullParser.START_TAG) {
                    // A child holding elements becomes their joined text, where ksoap2 gives a
                    // nested SoapObject.
                    result.addProperty(p.getName(), readText(p));
                }
            }
            break;
        }
        throw new IOException("no SOAP body in reply");
    }

    /** Text of the current element and its descendants; leaves the parser on its end tag. */
    private static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        int depth = p.getDepth();
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (ev == XmlPullParser.END_TAG && p.getDepth() == depth) {
                break;
            }
            if (ev == XmlPullParser.TEXT) {
                sb.append(p.getText());
            }
        }
        return sb.toString();
    }

    private static String faultString(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = p.getDepth();
        int ev;
        while ((ev = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (ev == XmlPullParser.END_TAG && p.getDepth() == depth) {
                break;
            }
            if (ev == XmlPullParser.START_TAG && "faultstring".equals(p.getName())) {
                return readText(p);
            }
        }
        return "";
    }
}
