// TEMPORARY bridge on the integration branch while com/selrira/mprofile is brought into the build: the profile
// part deletes this file when EditProfileActivity compiles. Not a stand-in; it must not reach main.
package com.selrira.mprofile

class EditProfileActivity : androidx.appcompat.app.AppCompatActivity()
