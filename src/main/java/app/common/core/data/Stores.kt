package app.common.core.data

// The main screen keeps one of each for the process; nothing reads them yet.
class PrimaryStore

class SecondaryStore
