/*
 * Two empty classes with no members, state or behaviour of their own.
 */
package app.common.core.data

// The other version's two data stores: its main screen holds one of each for the life of the process.
class PrimaryStore

class SecondaryStore
