package com.selrira.wrapper.events;

public enum BannerType {
}
