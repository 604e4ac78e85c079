/*
 * Mutable builder that collects navigation bar settings through setters and turns them into a
 * MiniWebAppStyleEntity on build. All fields start null, and any left unset reach the
 * NavigationBar constructor as null. build logs the result at debug level and may be called
 * repeatedly, each call making a new entity from the current values.
 */
package com.selrira.ui.screen.webview.customizing;

import com.selrira.ui.utils.extensions.FrameworkLogKt;
import com.selrira.uihelper.extensions.AnimationExtensionsKt;

public final class MiniWebAppStyleBuilder {

    private MiniWebAppStyleEntity.NavigationBar.Style style;
    /**
     * A boxed Boolean keeps "not set" (null) distinct from an explicit false.
     */
    private Boolean backButton;
    private String backgroundColor;
    private MiniWebAppStyleEntity.NavigationBar.ColorScheme colorScheme;
    private String titleText;

    public MiniWebAppStyleBuilder(){}

    @Override
    public String toString() {
        return AnimationExtensionsKt.toReadableString(this, false);
    }

    public final MiniWebAppStyleEntity build() {
        // titleText comes before colorScheme in the NavigationBar arguments, unlike the field
        // order here; keep that order when adding fields.
        MiniWebAppStyleEntity request = new MiniWebAppStyleEntity(new MiniWebAppStyleEntity.NavigationBar(this.style, this.backButton, this.backgroundColor, this.titleText, this.colorScheme));
        // Logs the entity's string form with "build" and a fixed tag, then returns that same
        // instance.
        FrameworkLogKt.debug(this, "request = [" + request + ']', "build", "CreateHttpCommonRequestBuilder");

        return request;
    }

    public final Boolean getBackButton() {
        return this.backButton;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final MiniWebAppStyleEntity.NavigationBar.ColorScheme getColorScheme() {
        return this.colorScheme;
    }

    public final MiniWebAppStyleEntity.NavigationBar.Style getStyle() {
        return this.style;
    }

    public final String getTitleText() {
        return this.titleText;
    }

    public final void setBackButton(Boolean backButton) {
        this.backButton = backButton;
    }

    public final void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setColorScheme(MiniWebAppStyleEntity.NavigationBar.ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    public final void setStyle(MiniWebAppStyleEntity.NavigationBar.Style style) {
        this.style = style;
    }

    public final void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
