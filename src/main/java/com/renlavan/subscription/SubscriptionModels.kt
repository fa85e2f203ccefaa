package com.renlavan.subscription
