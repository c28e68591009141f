package com.pelnolio.pms.sync.api.pms.model

// The modules (AppState JSON names) one batch polls, in order.
data class PollRoutes(val names: List<String>)
