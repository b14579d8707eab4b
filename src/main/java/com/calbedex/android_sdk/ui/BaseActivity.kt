package com.calbedex.android_sdk.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the SDK's screens. AppCompat gives them the fragment manager, the back dispatcher and
 * the AppCompat widgets that their layouts inflate.
 */
open class BaseActivity : AppCompatActivity()
