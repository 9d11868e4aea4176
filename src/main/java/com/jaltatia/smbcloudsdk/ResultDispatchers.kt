package com.jaltatia.smbcloudsdk

// The names under which the request fragments hand their results to CallbackDispatcher.
internal typealias ResultDispatcher = CallbackDispatcher.ResultDispatcher
internal typealias RequestResultDispatcher = CallbackDispatcher.ResultDispatcher
internal typealias ErrorCodeDispatcher = CallbackDispatcher.ResultDispatcher
