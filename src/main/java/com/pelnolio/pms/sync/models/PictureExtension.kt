package com.pelnolio.pms.sync.models

// Call form of the isSignature flag
fun Picture.isSignature(): Boolean = isSignature
