package com.pelnolio.pms.sync.extensions

import com.pelnolio.pms.sync.models.Request

// Most recently active first (lastUpdatedAt compared as text, requests without one last), then newest id.
fun compareRequest(): Comparator<Request> =
    compareByDescending<Request> { it.lastUpdatedAt }.thenByDescending { it.id }
