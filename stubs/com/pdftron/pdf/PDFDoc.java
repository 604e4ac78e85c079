package com.pdftron.pdf;

import com.pdftron.common.PDFNetException;
import com.pdftron.sdf.Obj;
import com.pdftron.sdf.SDFDoc;
import com.pdftron.sdf.SignatureHandler;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField;
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for the commercial PDF SDK (com.pdftron, not served by any registry): the project's PDF
 * code calls this plain replacement, which keeps pages, sizes, signature fields and their widgets
 * in PdfBox-Android (com.tom-roush:pdfbox-android, the Android port of Apache PDFBox). Saving gives
 * PDF bytes that open again; an INCREMENTAL save appends the changes after the bytes the document
 * was opened from, and a save after Field.useSignatureHandler signs that field: the handler gets
 * the signed byte ranges and its signature goes into the file. After each save the document
 * continues on the saved bytes. Only the members the app calls are here.
 */
public class PDFDoc {

  private PDDocument pd;
  private byte[] source;
  private final Set<COSDictionary> changed = new HashSet<>();
  private final List<SignatureHandler> handlers = new ArrayList<>();
  private String signingField;
  private PDSignature signing;
  private SignatureHandler signingHandler;

  public PDFDoc() {
    pd = new PDDocument();
  }

  public PDFDoc(byte[] data) throws PDFNetException {
    open(data);
  }

  private void open(byte[] data) throws PDFNetException {
    try {
      pd = PDDocument.load(data);
      source = data;
    } catch (IOException | RuntimeException e) {
      throw new PDFNetException(e);
    }
  }

  public PDDocument getPdfBox() {
    return pd;
  }

  /** Marks a dictionary as changed, so that an incremental save writes it. */
  public void changed(COSDictionary dict) {
    changed.add(dict);
  }

  public void close() {
    try {
      pd.close();
    } catch (IOException ignored) {
      // nothing left to release
    }
  }

  /** Opening runs the standard security handler (empty password) already; true once it is open. */
  public boolean initSecurityHandler() {
    return !pd.isEncrypted() || pd.getCurrentAccessPermission() != null;
  }

  /** True when the startxref of the opened bytes points at no cross-reference: the file was rebuilt. */
  public boolean hasRepairedXRef() {
    if (source == null) {
      return false;
    }
    int from = Math.max(0, source.length - 1024);
    String tail = new String(source, from, source.length - from, StandardCharsets.ISO_8859_1);
    int at = tail.lastIndexOf("startxref");
    try {
      int offset = Integer.parseInt(tail.substring(at + 9).trim().split("\\s+")[0]);
      String there = new String(source, offset, Math.min(32, source.length - offset), StandardCharsets.ISO_8859_1);
      return !(there.startsWith("xref") || there.matches("(?s)\\d+\\s+\\d+\\s+obj.*"));
    } catch (RuntimeException e) {
      return true;
    }
  }

  public SDFDoc getSDFDoc() {
    return new SDFDoc(this);
  }

  public int getPageCount() {
    return pd.getNumberOfPages();
  }

  /** Pages count from 1; null for a number outside the document. */
  public Page getPage(int number) {
    return number >= 1 && number <= pd.getNumberOfPages() ? new Page(this, number) : null;
  }

  public Obj getAcroForm() {
    COSDictionary catalog = pd.getDocumentCatalog().getCOSObject();
    return catalog.getDictionaryObject(COSName.ACRO_FORM) == null ? null
        : new Obj(catalog.getDictionaryObject(COSName.ACRO_FORM), this);
  }

  PDAcroForm acroForm(boolean create) {
    PDAcroForm form = pd.getDocumentCatalog().getAcroForm(null);
    if (form == null && create) {
      form = new PDAcroForm(pd);
      pd.getDocumentCatalog().setAcroForm(form);
    }
    return form;
  }

  PDField field(String name) {
    PDAcroForm form = acroForm(false);
    return form == null ? null : form.getField(name);
  }

  public Field getField(String name) {
    return field(name) == null ? null : new Field(this, name);
  }

  /** The app creates signature fields only. */
  public Field fieldCreate(String name, int type) throws PDFNetException {
    try {
      PDAcroForm form = acroForm(true);
      PDSignatureField field = new PDSignatureField(form);
      field.setPartialName(name);
      List<PDField> fields = new ArrayList<>(form.getFields());
      fields.add(field);
      form.setFields(fields);
      changed(form.getCOSObject());
      changed(pd.getDocumentCatalog().getCOSObject());
      return new Field(this, name);
    } catch (IOException e) {
      throw new PDFNetException(e);
    }
  }

  public long addSignatureHandler(SignatureHandler handler) {
    handlers.add(handler);
    return handlers.size();
  }

  /** A handler that signs with the first key of a PKCS#12 file (SHA256withRSA). */
  public long addStdSignatureHandler(byte[] pkcs12, String password) throws PDFNetException {
    try {
      KeyStore store = KeyStore.getInstance("PKCS12");
      store.load(new java.io.ByteArrayInputStream(pkcs12), password.toCharArray());
      PrivateKey key = (PrivateKey) store.getKey(store.aliases().nextElement(), password.toCharArray());
      return addSignatureHandler(new SignatureHandler() {
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();

        @Override public void appendData(byte[] bytes) {
          data.write(bytes, 0, bytes.length);
        }

        @Override public byte[] createSignature() {
          try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data.toByteArray());
            return signature.sign();
          } catch (java.security.GeneralSecurityException e) {
            return null;
          }
        }

        @Override public String getName() {
          return "Adobe.PPKLite";
        }

        @Override public boolean reset() {
          data.reset();
          return true;
        }
      });
    } catch (java.security.GeneralSecurityException | IOException e) {
      throw new PDFNetException(e);
    }
  }

  /** Field.useSignatureHandler: the next save signs this field with the handler. */
  Obj sign(String fieldName, long handlerId) throws PDFNetException {
    if (handlerId < 1 || handlerId > handlers.size()) {
      throw new PDFNetException("no signature handler " + handlerId);
    }
    try {
      signingHandler = handlers.get((int) handlerId - 1);
      signing = new PDSignature();
      signing.setFilter(COSName.getPDFName(signingHandler.getName()));
      ((PDSignatureField) field(fieldName)).setValue(signing);
      signingField = fieldName;
      return new Obj(signing.getCOSObject(), this);
    } catch (IOException | ClassCastException e) {
      throw new PDFNetException(e);
    }
  }

  public byte[] save(SDFDoc.SaveMode mode, Object progress) throws PDFNetException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      if (signing != null) {
        saveSigned(out);
      } else if (mode == SDFDoc.SaveMode.INCREMENTAL && source != null) {
        pd.saveIncremental(out, changed);
      } else {
        pd.save(out);
      }
    } catch (IOException | RuntimeException e) {
      throw new PDFNetException(e);
    }
    byte[] bytes = out.toByteArray();
    close();
    changed.clear();
    signing = null;
    open(bytes);
    return bytes;
  }

  private void saveSigned(ByteArrayOutputStream out) throws IOException {
    PDAnnotationWidget widget = ((PDSignatureField) field(signingField)).getWidgets().get(0);
    // the library makes the field invisible when it adds the signature: keep its place and look
    PDRectangle rect = widget.getRectangle();
    PDAppearanceDictionary appearance = widget.getAppearance();
    PDPage page = widget.getPage();
    SignatureOptions options = new SignatureOptions();
    options.setPage(page == null ? 0 : Math.max(0, pd.getPages().indexOf(page)));
    SignatureHandler handler = signingHandler;
    pd.addSignature(signing, content -> {
      handler.appendData(content.readAllBytes());
      byte[] signature = handler.createSignature();
      if (signature == null) {
        throw new IOException("the signature handler gave no signature");
      }
      return signature;
    }, options);
    widget.setRectangle(rect);
    widget.setAppearance(appearance);
    changed(widget.getCOSObject());
    // the library's own signing save: it writes what addSignature and the changes above marked, each object once
    for (COSDictionary dict : changed) {
      dict.setNeedToBeUpdated(true);
    }
    pd.saveIncremental(out);
    options.close();
  }
}
