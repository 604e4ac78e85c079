package com.pdftron.sdf;

/**
 * STAND-IN for the commercial PDF SDK's signature handler: the document hands it the signed byte
 * ranges of the file through appendData, then embeds what createSignature returns.
 */
public abstract class SignatureHandler {

  public abstract void appendData(byte[] data);

  public abstract byte[] createSignature();

  public abstract String getName();

  public abstract boolean reset();
}
