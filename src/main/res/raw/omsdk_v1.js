// Placeholder for the OM SDK service script, which is not served. The adapter reads this file and
// hands its text to the OM SDK with every native ad session.
var omidService = { name: "omsdk", version: "placeholder" };
