/*
 * A FrameLayout subclass with no behavior of its own; it only forwards its three constructor
 * arguments.
 */
package com.jaltatia.smbcloudsdk.widget.osd

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

internal class OSDContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle)
