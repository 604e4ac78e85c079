/*
 * Shares the user's profile, an access token and a separate photo string between screens. The
 * setters pass their LiveData writes to launchScoped, while the photo is a plain field that is
 * read and written directly.
 */
package com.selrira.mprofile.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrira.uihelper.extensions.launchScoped

class UserProfileViewModel : ViewModel() {

    /**
     * This field cannot be observed and is separate from userProfile's profilePhotoB64.
     */
    private var profilePhoto: String? = null

    /**
     * This property is public and mutable, so callers can also write to it directly without going
     * through setUserProfile.
     */
    val userProfile: MutableLiveData<UserProfile> = MutableLiveData()

    private val accessToken: MutableLiveData<String> = MutableLiveData()

    fun getAccessToken(): LiveData<String> {

        return accessToken
    }

    fun getProfilePhoto(): String? {

        return profilePhoto
    }

    fun setProfilePhoto(profilePhoto: String?) {

        this.profilePhoto = profilePhoto
    }

    fun getUserProfileLiveData(): LiveData<UserProfile> = userProfile

    fun setUserProfile(userProfile: UserProfile) { launchScoped { this@UserProfileViewModel.userProfile.value = userProfile } }

    fun setAccessToken(accessToken: String) { launchScoped { this@UserProfileViewModel.accessToken.value = accessToken } }

    fun updateProfilePhoto(profilePhotoB64: String) {

        // Edits the current profile in place, then assigns the same object back so that observers
        // are notified. If no profile has been set yet, nothing happens.
        launchScoped { this@UserProfileViewModel.userProfile.value?.let { it.profilePhotoB64 = profilePhotoB64;this@UserProfileViewModel.userProfile.value = this@UserProfileViewModel.userProfile.value } }
    }
}
