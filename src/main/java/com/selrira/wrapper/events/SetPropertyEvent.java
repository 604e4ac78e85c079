/*
 * Event bundling one property write: key, raw data bytes, type, owner, time-to-live and flags. All
 * are set once in the constructor and only read through getters after that.
 */
package com.selrira.wrapper.events;

public class SetPropertyEvent extends EventFrameworkEvent
{
  private String          propertyKey;
  private byte[]          propertyData;
  private PropertyType    propertyType;
  private PropertyOwnerType propertyOwner;
  private int             propertyTtl;
  private int             propertyFlags;

  public SetPropertyEvent(String propertyKey, byte[] propertyData, PropertyType propertyType, PropertyOwnerType propertyOwner, int propertyTtl, int propertyFlags)
  {
    this.propertyKey = propertyKey;
    // The array reference is stored as given, so later changes the caller makes to that array are
    // visible through getPropertyData.
    this.propertyData = propertyData;
    this.propertyType = propertyType;
    this.propertyOwner = propertyOwner;
    this.propertyTtl = propertyTtl;
    this.propertyFlags = propertyFlags;
  }

  public byte[] getPropertyData()
  {
    return propertyData;
  }

  public int getPropertyFlags()
  {
    return propertyFlags;
  }

  public String getPropertyKey()
  {
    return propertyKey;
  }

  public PropertyOwnerType getPropertyOwner()
  {
    return propertyOwner;
  }

  public int getPropertyTtl()
  {
    return propertyTtl;
  }

  public PropertyType getPropertyType()
  {
    return propertyType;
  }

  @Override
  public String toString()
  {
    // Only the data length is logged, with 0 for a null array, so the bytes never reach the log.
    // Unlike the sibling events, the superclass text is not included.
    return "SetPropertyEvent [propertyKey=" + propertyKey + ", propertyData.lenght=" + (propertyData != null ? propertyData.length : 0) + ", propertyType=" + propertyType
            + ", propertyOwner=" + propertyOwner + ", propertyTtl=" + propertyTtl + ", propertyFlags=" + propertyFlags + "]";
  }

}
