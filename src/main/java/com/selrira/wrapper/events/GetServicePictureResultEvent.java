/*
 * Result event pairing the bytes of a picture with a media type string; both are stored exactly as
 * given.
 */
package com.selrira.wrapper.events;

public class GetServicePictureResultEvent extends EventFrameworkEvent
{
    private java.lang.String mediaType;

    private byte[] picture;

    public GetServicePictureResultEvent(final java.lang.String mediaType,
                                        final byte[] picture)
    {
        this.mediaType = mediaType;
        this.picture = picture;
    }

    public java.lang.String getMediaType()
    {
        return this.mediaType;
    }

    /**
     * Returns the constructor's array itself, so writes by a caller show up here.
     */
    public byte[] getPicture()
    {
        return this.picture;
    }

    @Override
    public java.lang.String toString()
    {
        // Reports the picture's length rather than its bytes, with 0 for a null array.
        return "GetServicePictureResultEvent [mediaType=" + this.mediaType + ", picture.length=" + (this.picture != null ? this.picture.length : 0) + ", toString()=" + super.toString() + "]";
    }
}
