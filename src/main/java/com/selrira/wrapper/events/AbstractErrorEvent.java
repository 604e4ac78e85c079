package com.selrira.wrapper.events;

/**
 * Error data is set only in the constructors, since there are no setters. Subclasses pick which
 * constructor and so whether a representation is given.
 */
public abstract class AbstractErrorEvent extends EventFrameworkEvent {

   private ErrorType errorType;

   private String errorDescription;

   private int errorCode;

   private String errorRepresentation;

   /**
    * @param errorType        Error type.
    * @param errorDescription Detail message.
    * @param errorCode        Error code.
    * @param errorRepresentation Error representation.
    */
   public AbstractErrorEvent (ErrorType errorType, String errorDescription, int errorCode, String errorRepresentation) {
      this.errorType = errorType;
      this.errorDescription = errorDescription;
      this.errorCode = errorCode;
      this.errorRepresentation = errorRepresentation;
   }

   /**
    * @param errorType        Error type.
    * @param errorDescription Detail message.
    * @param errorCode        Error code.
    */
   public AbstractErrorEvent (ErrorType errorType, String errorDescription, int errorCode) {
      // This constructor leaves errorRepresentation null, so getErrorRepresentation returns null
      // and toString prints "null".
      this.errorType = errorType;
      this.errorDescription = errorDescription;
      this.errorCode = errorCode;
   }

   /** Returns the error code. */
   public int getErrorCode() {
      return errorCode;
   }

   /** Returns the detail message. */
   public String getErrorDescription() {
      return errorDescription;
   }

   /** Returns the error representation. */
   public String getErrorRepresentation() {
      return errorRepresentation;
   }

   /** Returns the error type. */
   public ErrorType getErrorType() {
      return errorType;
   }

   @Override
   public String toString() {
      // Values are concatenated directly, so a null field prints as "null" rather than throwing.
      return "AbstractErrorEvent [errorType=" + errorType + ", errorDescription=" + errorDescription + ", errorCode=" + errorCode +
            ", errorRepresentation=" + errorRepresentation + ", toString()=" + super.toString() + "]";
   }
}
