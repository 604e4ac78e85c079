package com.pdftron.pdf;

import com.pdftron.sdf.Obj;
import com.tom_roush.pdfbox.cos.COSString;
import com.tom_roush.pdfbox.util.DateConverter;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** STAND-IN for the commercial PDF SDK's date (see PDFDoc): written as a PDF date string. */
public class Date {

  private Calendar time = Calendar.getInstance();

  public void setCurrentTime() {
    time = Calendar.getInstance();
  }

  /** Writes this date into the given string object of the file. */
  public void update(Obj string) {
    ((COSString) string.getCOS()).setValue(DateConverter.toString(time).getBytes(StandardCharsets.ISO_8859_1));
  }
}
