package com.solmevia.skydesign.spinner

import com.solmevia.skydesign.menu.interfaces.OnPopupItemClickListener

/** An adapter whose rows report clicks to the spinner's own listener before the public one. */
interface SkySpinnerItemClick {
    fun setItemViewInternalClickListener(onPopupItemClickListener: OnPopupItemClickListener?)
}
