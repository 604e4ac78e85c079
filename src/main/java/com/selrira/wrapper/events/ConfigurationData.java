/*
 * Serializable pair of category and tag name strings; there are no setters, so both stay as the
 * constructor set them.
 */
package com.selrira.wrapper.events;

import java.io.Serializable;

public class ConfigurationData implements Serializable {

   private String category;

   private String tagName;

   /**
    * The no-argument form sets both fields to empty strings rather than leaving them null, so the
    * getters return non-null values for an instance built this way.
    */
   public ConfigurationData() {
      category = "";
      tagName = "";
   }

   public ConfigurationData(String category, String tagName) {
      this.category = category;
      this.tagName = tagName;
   }

   public String getCategory() {
      return category;
   }

   public String getTagName() {
      return tagName;
   }

   @Override
   public String toString() {
      return "ConfigurationData [category=" + category + ", tagName=" + tagName + ", toString()=" + super.toString() + "]";
   }
}
