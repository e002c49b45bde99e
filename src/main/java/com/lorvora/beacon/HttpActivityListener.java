package com.lorvora.beacon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

/**
 *
 * This is the delegate class used to share the response data. Here we store the
 * values returned from the server and pass them on to the main activity.
 *
 *
 */
public class HttpActivityListener {
    private static final String LOGTAG = "Beacon";

    /**
     * Holds the last response the clients passed in; each new request overwrites these fields.
     */
    private int responseCode;
    private String reasonPhrase;
    private InputStream httpResponse;
    private StatusLine statusLine;
    private String charEncoding;
    private HttpEntity httpEntity;
    /**
     * Set to true by the clients only after onComplete has returned.
     */
    private boolean isComplete = false;
    private String httpResponseAsString = null;

    public HttpActivityListener() {}

    public void onComplete() {
        /**
         * Default implementation does nothing. Override this in the Main Activity to process the callback.
         */
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public String getReasonPhrase() {
        return this.reasonPhrase;
    }

    public void setHttpResponse(InputStream httpResponse) { this.httpResponse = httpResponse; }

    public InputStream getHttpResponse() { return this.httpResponse; }

    /**
     * The stream can be read only once, so the decoded text is cached and later calls return the
     * same string.
     */
    public String getHttpResponseAsString() throws IOException{
        if(this.httpResponseAsString != null) {
            return this.httpResponseAsString;
        } else if(this.httpResponse != null){
            byte[] buf = new byte[8192];

            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            int read;
            // The whole body is decoded at once, so a multi-byte character split across two
            // 8192-byte reads stays whole.
            while ( (read = this.httpResponse.read( buf )) > 0 ) {
                builder.write(buf, 0, read);
            }
            this.httpResponseAsString = builder.toString(this.getCharEncoding());
            return this.httpResponseAsString;
        }
        // Returns null when no response stream was ever set.
        return null;
    }

    public void setStatusLine(StatusLine line) { this.statusLine = line; }

    public StatusLine getStatusLine() { return this.statusLine; }

    public void setCharEncoding(String charEnc) {
        // Null or empty encodings become UTF-8.
        this.charEncoding = ((charEnc == null || charEnc.isEmpty())? "UTF-8" :  charEnc);
    }

    public String getCharEncoding() { return this.charEncoding; }

    public void setHttpEntity(HttpEntity entity) { this.httpEntity = entity; }

    public HttpEntity getHttpEntity() { return this.httpEntity; }

    public void setComplete(boolean isComplete) { this.isComplete = isComplete; }

    public boolean isComplete() { return this.isComplete; }
}
